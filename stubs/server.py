#!/usr/bin/env python3
"""Backend stand-in for the babygood app: a small working replacement of the app's server, for
development and tests (not the real backend). Python 3, standard library only.

Start:  python3 stubs/server.py --port 8765      (or env STUB_PORT; --port 0 picks a free port)
It listens on 127.0.0.1 only and prints "stub listening on 127.0.0.1:PORT" when ready.

The app reaches it as an HTTP proxy (JVM: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so
requests arrive in proxy form ("POST http://203.0.113.10/heyi/front/user/getUserInfo.html").
Every request is served by the part of its path from "/front/" on, whatever host and context.
Parameters come from the query string and the body (form-urlencoded, or multipart with an
optional image part). Answers are JSON with "status" ("0" = success) and "msg", computed from the
request and the in-memory state, which starts from seed.json (hospitals with work times, vaccines,
roles, banners, news). A seeded slot's resNum counts places taken by others on every such day.
For tests, POST /front/stub/clock.html with days=N runs the stand-in's clock N days ahead (0 sets it back).
Images (baby photos, banners, news pictures) and the news / banner / points-shop pages are served
by GET (POST works too).
"""
import argparse, datetime as dt, html, json, os, re, struct, sys, threading, traceback, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

SEED = {}
LOCK = threading.Lock()
ROUTES = {}
# Pages and pictures; change here if a caller uses another path.
HANDIMAGE = '/front/handimage/'
BANNER_IMAGE = '/front/banner/image/%s.png'
BANNER_PAGE = '/front/banner/page.html?id=%s'
NEWS_IMAGE = '/front/parentingNews/image/%s.png'
SHOP_PAGE = '/front/integral/shop.html'
ADD_HISTORY = '/front/casecard/addCaseCard.html'
DAY_NAMES = ['星期一', '星期二', '星期三', '星期四', '星期五', '星期六', '星期日']


class State:
    def __init__(self):
        self.users, self.babies, self.reserves = {}, {}, {}
        self.records, self.points, self.feedback = [], [], []
        self.reads, self.images, self.seq = set(), {}, {}

    def next(self, kind):
        self.seq[kind] = self.seq.get(kind, 0) + 1
        return str(self.seq[kind])


S = State()


def route(name):
    def deco(f):
        ROUTES['/front/' + name + '.html'] = f
        return f
    return deco


def ok(msg, **kw):
    return dict(status='0', msg=msg, **kw)


def err(msg, status='1', **kw):
    return dict(status=status, msg=msg, **kw)


SHIFT = [dt.timedelta(0)]  # the stand-in's clock runs this far ahead (stub/clock: tests let days pass)


def now():
    return dt.datetime.now() + SHIFT[0]


def today():
    return now().date()


@route('stub/clock')
def clock(p, f):
    SHIFT[0] = dt.timedelta(days=int(p.get('days') or 0))
    return ok(today().isoformat())


def parse_date(s):
    try:
        y, m, d = (int(x) for x in (s or '').strip().split(' ')[0].split('-'))
        return dt.date(y, m, d)
    except (ValueError, TypeError):
        return None


def months_of(birthday):
    """Age in months; -1 within the day of birth, 0 in the first month."""
    b, t = parse_date(birthday), today()
    if b is None or b >= t:
        return -1
    return (t.year - b.year) * 12 + t.month - b.month - (1 if t.day < b.day else 0)


def hosp(hid):
    return next((h for h in SEED['hospitals'] if h['hospitalid'] == hid), None)


def vacc(vid):
    return next((v for v in SEED['vaccines'] if v['id'] == vid), None)


def vname(v):
    return v['name'] + v['injection']


def role_id(val):
    for r in SEED['roles']:
        if val in (r['id'], r['name']):
            return r['id']
    return ''


def role_name(rid):
    return next((r['name'] for r in SEED['roles'] if r['id'] == rid), '')


def user(p):
    u = S.users.get(p.get('userId') or '')
    if u is None and p.get('phone'):
        u = next((x for x in S.users.values() if x['phone'] == p['phone']), None)
    return u


def add_points(uid, kind, n):
    S.points.append({'userId': uid, 'type': kind, 'integral': n, 'time': dt.datetime.now()})


def user_by_phone(phone, role):
    for u in S.users.values():
        if u['phone'] == phone:
            return u
    uid = S.next('user')
    u = S.users[uid] = {'id': uid, 'phone': phone, 'password': phone, 'userName': '', 'roleid': role,
                        'address': ''}
    add_points(uid, 2, SEED['integral']['register'])  # 新注册
    return u


# ---------------------------------------------------------------- pictures and pages

def png(color, w, h):
    c = bytes(int(color[i:i + 2], 16) for i in (1, 3, 5))
    light = bytes(min(255, x + 60) for x in c)
    rows = b''.join(b'\x00' + (light if h // 3 <= y < h // 2 else c) * w for y in range(h))

    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


def page(title, body):
    text = ('<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" '
            'content="width=device-width,initial-scale=1"><title>%s</title></head><body><h2>%s</h2>%s'
            '</body></html>') % (html.escape(title), html.escape(title), body)
    return 200, 'text/html; charset=UTF-8', text.encode('utf-8')


def save_image(b, files):
    for name, ctype, data in files:
        if data:
            path = '%s%s_%s.png' % (HANDIMAGE, b['id'], S.next('image'))
            S.images[path] = (ctype, data)
            b['handimage'] = path
            return


# ---------------------------------------------------------------- users

@route('user/getUserRoleList')
def role_list(p, f):
    return ok('查询成功', roleList=[{'roleid': r['id'], 'name': r['name']} for r in SEED['roles']])


@route('user/getUserInfo')
def user_info(p, f):
    u = user(p)
    if not u:
        return err('用户不存在')
    return ok('查询成功', user={'userName': u['userName'], 'role': role_name(u['roleid']), 'roleid': u['roleid'],
                               'phone': u['phone'], 'address': u['address']})


@route('user/updateUser')
def update_user(p, f):
    u = user(p)
    if not u:
        return err('用户不存在')
    if 'userName' in p:
        u['userName'] = p['userName']
    if 'address' in p:
        u['address'] = p['address']
    if role_id(p.get('roleId')):
        u['roleid'] = role_id(p.get('roleId'))
    return ok('保存成功')


@route('user/changePassword')
def change_password(p, f):
    u = user(p)
    if not u:
        return err('用户不存在')
    pw = p.get('password', '')
    if not pw or pw != p.get('confirmPassword'):
        return err('两次输入的密码不一致')
    u['password'] = pw
    return ok('密码修改成功')


@route('user/getLocalBabyList')
def local_babies(p, f):
    u = user(p)
    if not u:
        return err('用户不存在')
    babys = [baby_json(b, u['phone']) for b in S.babies.values() if u['id'] in b['users']]
    return ok('查询成功', babys=babys)


# ---------------------------------------------------------------- babies

def baby_json(b, phone=None):
    h = hosp(b['hospitalid'])
    d = {'name': b['name'], 'sex': b['sex'], 'phone': phone or b['phone'], 'handimage': b.get('handimage'),
         'number': b['number'], 'months': str(months_of(b['birthday'])), 'selecthospitalid': b['hospitalid'],
         'selecthospitalname': h['name'] if h else '', 'idcard': b['idcard'], 'birthday': b['birthday'],
         'bloodtype': b['bloodtype'], 'address': b['address'], 'weight': b['weight'],
         'bronhospital': b['bronhospital'], 'hastaboo': b['hastaboo'], 'kaba': b['kaba'], 'istwins': b['istwins']}
    d['babyid' if b['bound'] else 'requestid'] = b['id']
    return {k: v for k, v in d.items() if v is not None}


def new_baby(p, name_key, u, hid, code):
    bid = S.next('baby')
    b = S.babies[bid] = {'id': bid, 'bound': bool(code), 'users': [u['id']], 'phone': u['phone'],
                         'name': p.get(name_key, ''), 'sex': p.get('sex', ''), 'birthday': p.get('birthday', ''),
                         'idcard': p.get('idCard', ''), 'number': code, 'hospitalid': hid, 'bloodtype': '',
                         'address': '', 'weight': '', 'bronhospital': '', 'hastaboo': 'false', 'kaba': 'false',
                         'istwins': 'false'}
    return b


def bound_baby(code):
    return next((b for b in S.babies.values() if b['bound'] and b['number'] == code), None)


def bind_code(u, code, hid):
    """The card code names the baby: a known one gets this user and the new hospital."""
    b = bound_baby(code)
    if b:
        b['hospitalid'] = hid
        if u['id'] not in b['users']:
            b['users'].append(u['id'])
    return b


@route('baby/binding')
def binding(p, f):
    if not p.get('phone'):
        return err('请输入手机号码', userId='')
    u = user_by_phone(p['phone'], role_id(p.get('userType')))
    hid = p.get('hospitalId', '')
    if not hosp(hid):
        return err('请选择医院', userId=u['id'])
    code = p.get('vaccineCode', '').strip()
    b = code and bind_code(u, code, hid) or new_baby(p, 'babyName', u, hid, code)
    save_image(b, f)
    if code:
        return ok('绑定成功', userId=u['id'], babyId=b['id'])
    return err('宝宝信息已提交，请等待接种医院审核', status='2', userId=u['id'], requestId=b['id'])


def baby_of(p, key, bound):
    b = S.babies.get(p.get(key) or '')
    return b if b and b['bound'] == bound else None


@route('baby/getBabyInfo')
def baby_info(p, f):
    b = baby_of(p, 'babyId', True)
    return ok('查询成功', baby=baby_json(b)) if b else err('宝宝不存在')


@route('baby/updateBabyInfo')
def update_baby(p, f):
    b = baby_of(p, 'babyId', True)
    if not b:
        return err('宝宝不存在')
    for key, field in (('babyName', 'name'), ('address', 'address'), ('bloodType', 'bloodtype'),
                       ('weight', 'weight'), ('bronHospital', 'bronhospital'), ('sex', 'sex'), ('idCard', 'idcard')):
        if key in p:
            b[field] = p[key]
    for key, field in (('taboo', 'hastaboo'), ('kaba', 'kaba'), ('twins', 'istwins')):
        if key in p:
            b[field] = 'true' if p[key] == '1' else 'false'
    if p.get('vaccineCode'):
        b['number'] = p['vaccineCode']
    if hosp(p.get('hospitalId')):
        b['hospitalid'] = p['hospitalId']
    if parse_date(p.get('birthday')):
        b['birthday'] = p['birthday']
    save_image(b, f)
    return ok('保存成功')


@route('baby/getRequestBaby')
def request_baby(p, f):
    b = baby_of(p, 'requestId', False)
    return ok('查询成功', baby=baby_json(b)) if b else err('宝宝不存在')


@route('baby/updateRequestBaby')
def update_request(p, f):
    b = baby_of(p, 'requestId', False)
    if not b:
        return err('宝宝不存在')
    for key, field in (('name', 'name'), ('sex', 'sex'), ('idCard', 'idcard')):
        if key in p:
            b[field] = p[key]
    if parse_date(p.get('birthday')):
        b['birthday'] = p['birthday']
    if hosp(p.get('hospitalId')):
        b['hospitalid'] = p['hospitalId']
    save_image(b, f)
    code = p.get('vaccineCode', '').strip()
    if not code:
        return ok('修改成功')
    known = bound_baby(code)
    if known:  # the card already names a bound baby: the request joins it
        for uid in b['users']:
            bind_code(S.users[uid], code, b['hospitalid'])
        del S.babies[b['id']]
    else:
        b['bound'], b['number'] = True, code
    return ok('绑定成功')


@route('baby/deleteRequestBaby')
def delete_request(p, f):
    b = baby_of(p, 'requestId', False)
    if not b:
        return err('宝宝不存在')
    del S.babies[b['id']]
    return ok('删除成功')


# ---------------------------------------------------------------- vaccines and reservations

def res_date(r):
    return dt.date.fromisoformat(r['date'])


def given(bid, vid):
    return any(x['babyid'] == bid and x['vaccineid'] == vid for x in S.records)


def vacc_status(b, v):
    """"" not yet due, "4" due, "3" overdue, "1" reserved, "2" vaccinated (recorded)."""
    if given(b['id'], v['id']):
        return '2'
    if any(r['babyid'] == b['id'] and r['vaccineid'] == v['id'] for r in S.reserves.values()):
        return '1'
    m = months_of(b['birthday'])
    return '' if m < v['months'] else '4' if m == v['months'] else '3'


@route('reserve/getVaccineList')
def vaccine_list(p, f):
    b = baby_of(p, 'babyId', True)
    if not b:
        return err('请先绑定宝宝')
    h = hosp(b['hospitalid'])
    lst = [{'vaccineid': v['id'], 'name': vname(v), 'months': str(v['months']), 'status': vacc_status(b, v),
            'localprice': v['price'], 'norms': v['norms'], 'effect': v['effect'], 'advantage': v['advantage'],
            'note': v['note']} for v in SEED['vaccines']]
    return ok('查询成功', name=b['name'], monthCount=str(months_of(b['birthday'])), handImage=b.get('handimage', ''),
              sex=b['sex'], hospitalId=b['hospitalid'], hospitalName=h['name'] if h else '', vaccineList=lst)


def slots(h, day):
    return h['worktimes'].get(str(day.isoweekday()), [])


def taken(hid, day, slot):
    return slot['resNum'] + sum(1 for r in S.reserves.values() if r['hospitalid'] == hid
                                and r['date'] == day.isoformat() and r['timeNo'] == slot['timeNo'])


@route('worktimes/getHospitalTimes')
def hospital_times(p, f):
    h = hosp(p.get('hospitalId'))
    if not h:
        return err('医院不存在')
    day = parse_date(p.get('reseverDate')) or today()
    monday = day - dt.timedelta(days=day.weekday())
    ans = ok('查询成功')
    for i in range(7):
        d = monday + dt.timedelta(days=i)
        ans[str(i + 1)] = [{'timeNo': s['timeNo'], 'timeTxt': s['timeTxt'], 'resNum': taken(h['hospitalid'], d, s),
                            'limitNum': s['limitNum']} for s in slots(h, d)]
    return ans


def start_of(day, slot):
    hh, mm = slot['timeTxt'].split('-')[0].split(':')
    return dt.datetime.combine(day, dt.time(int(hh), int(mm)))


@route('reserve/reserving')
def reserving(p, f):
    b, v, h = baby_of(p, 'babyId', True), vacc(p.get('vaccineId')), hosp(p.get('hospitalId'))
    day = parse_date(p.get('reseverDate'))
    if not (b and v and h and day):
        return err('预约信息不完整')
    s = next((s for s in slots(h, day) if s['timeNo'] == p.get('timeNo')), None) or \
        next((s for s in slots(h, day) if s['timeTxt'] == p.get('reseverTime')), None)
    if not s:
        return err('该时间段不能预约')
    if start_of(day, s) - now() < dt.timedelta(hours=2):
        return err('预约时间提前2个小时以上')
    if taken(h['hospitalid'], day, s) >= s['limitNum']:
        return err('该时间段已约满，请选择其他时间')
    if vacc_status(b, v) in ('1', '2'):
        return err('该疫苗已预约或已接种')
    oid = S.next('order')
    S.reserves[oid] = {'orderid': oid, 'babyid': b['id'], 'vaccineid': v['id'], 'hospitalid': h['hospitalid'],
                       'date': day.isoformat(), 'timeNo': s['timeNo'], 'timeTxt': s['timeTxt']}
    return ok('预约成功')


def reserve_json(r):
    v, h, day = vacc(r['vaccineid']), hosp(r['hospitalid']), res_date(r)
    days = (day - today()).days
    before = 0  # places of the day ahead of this one: earlier slots, then earlier orders in its slot
    for s in sorted(slots(h, day), key=lambda s: start_of(day, s)):
        if s['timeNo'] == r['timeNo']:
            before += s['resNum'] + sum(1 for x in S.reserves.values() if x['hospitalid'] == r['hospitalid'] and
                                        x['date'] == r['date'] and x['timeNo'] == r['timeNo'] and
                                        int(x['orderid']) < int(r['orderid']))
            break
        before += taken(r['hospitalid'], day, s)
    # a day passed without a recorded vaccination stays reserved: the app shows it as expired
    status = '2' if given(r['babyid'], r['vaccineid']) else '5' if days == 0 else '1'
    return {'orderid': r['orderid'], 'status': status,
            'vaccineid': v['id'], 'vaccineName': vname(v), 'hospitalid': h['hospitalid'], 'hospitalName': h['name'],
            'reseverdate': r['date'], 'resevertime': r['timeTxt'], 'reseverweek': DAY_NAMES[day.weekday()],
            'distanceDays': str(days), 'yourNo': str(before + 1), 'waitNumber': str(before),
            'localprice': str(v['price']) if v['price'] else '', 'norms': v['norms'], 'effect': v['effect'],
            'advantage': v['advantage'], 'note': v['note']}


@route('reserve/getReserveList')
def reserve_list(p, f):
    b = baby_of(p, 'babyId', True)
    if not b:
        return err('请先绑定宝宝')
    rs = sorted((r for r in S.reserves.values() if r['babyid'] == b['id']),
                key=lambda r: (r['date'], int(r['orderid'])), reverse=True)
    return ok('查询成功', reserveList=[reserve_json(r) for r in rs])


@route('reserve/getReserve')
def get_reserve(p, f):
    r = S.reserves.get(p.get('orderId') or '')
    return ok('查询成功', reserve=reserve_json(r)) if r else err('暂无预约')


@route('reserve/cancleReserve')
def cancel_reserve(p, f):
    r = S.reserves.get(p.get('orderId') or '')
    if not r:
        return err('预约不存在')
    if given(r['babyid'], r['vaccineid']):
        return err('已接种的预约不能取消')
    del S.reserves[r['orderid']]
    return ok('取消预约成功')


# ---------------------------------------------------------------- vaccination records

@route('casecard/getCaseCardList')
def case_cards(p, f):
    b = baby_of(p, 'babyId', True)
    if not b:
        return err('请先绑定宝宝')
    items = [{'optTime': x['optTime'], 'hospital': x['hospital'], 'code': x['code'], 'batch': x['batch'],
              'vaccineName': x['vaccineName'], 'injection': x['injection']} for x in S.records if x['babyid'] == b['id']]
    return ok('查询成功', caseCardList=items)


def add_history(p, f):
    b = baby_of(p, 'babyId', True)
    if not b:
        return err('请先绑定宝宝')
    if not p.get('hospital'):
        return err('请输入接种单位')
    v = next((v for v in SEED['vaccines'] if vname(v) == p.get('vaccine')), None)
    S.records.append({'babyid': b['id'], 'vaccineid': v['id'] if v else '', 'hospital': p['hospital'],
                      'vaccineName': v['name'] if v else p.get('vaccine', ''), 'injection': v['injection'] if v else '',
                      'optTime': p.get('optTime', ''), 'code': p.get('code', ''), 'batch': p.get('batch', ''),
                      'operator': p.get('operator', '')})
    return ok('添加成功')


ROUTES[ADD_HISTORY] = add_history


# ---------------------------------------------------------------- hospitals

@route('hospital/getHospitalList')
def hospital_list(p, f):
    hs = [h for h in SEED['hospitals'] if not p.get('areaId') or h['areaId'] == p['areaId']]
    return ok('查询成功', hospitalList=[{'hospitalid': h['hospitalid'], 'name': h['name'], 'level': h['level'],
                                       'detailinfo': h['address']} for h in hs])


@route('hospital/getHospitalDetail')
def hospital_detail(p, f):
    h = hosp(p.get('hospitalId'))
    if not h:
        return err('医院不存在')
    return ok('查询成功', hospital={k: h[k] for k in ('hospitalid', 'name', 'level', 'address', 'phone',
                                                    'introduction')})


# ---------------------------------------------------------------- points

def signed_today(uid):
    return any(x['userId'] == uid and x['type'] == 1 and x['time'].date() == today() for x in S.points)


@route('integral/getSigned')
def get_signed(p, f):
    u = user(p)
    return ok('查询成功', signed='1' if signed_today(u['id']) else '0') if u else err('用户不存在')


@route('integral/signedIn')
def signed_in(p, f):
    u = user(p)
    if not u:
        return err('用户不存在')
    if signed_today(u['id']):
        return err('今天已经签到过了')
    add_points(u['id'], 1, SEED['integral']['signedIn'])
    return ok('签到成功，积分+%d' % SEED['integral']['signedIn'])


def total(uid):
    return sum(x['integral'] for x in S.points if x['userId'] == uid)


@route('integral/getUserIntegral')
def user_integral(p, f):
    u = user(p)
    return ok('查询成功', integral=str(total(u['id']))) if u else err('用户不存在')


@route('integral/getIntegralRecords')
def integral_records(p, f):
    u = user(p)
    if not u:
        return err('用户不存在')
    rs = [{'type': x['type'], 'optTime': str(int(x['time'].timestamp() * 1000)), 'integral': str(x['integral'])}
          for x in reversed(S.points) if x['userId'] == u['id']]
    return ok('查询成功', recordList=rs)


def shop_page(p, f):
    u = user(p)
    rows = ''.join('<li>%s　%d积分</li>' % (html.escape(i['name']), i['integral']) for i in SEED['shop'])
    mine = '<p>我的积分：%d</p>' % total(u['id']) if u else ''
    return page('积分商城', mine + '<ul>%s</ul>' % rows)


ROUTES[SHOP_PAGE] = shop_page


# ---------------------------------------------------------------- banners and news

@route('banner/getAllBanner')
def all_banners(p, f):
    return ok('查询成功', bannetList=[{'imageurl': BANNER_IMAGE % b['id'], 'linkurl': BANNER_PAGE % b['id']}
                                    for b in SEED['banners']])


def banner_page(p, f):
    b = next((b for b in SEED['banners'] if b['id'] == p.get('id')), None)
    return page(b['title'], '<p>%s</p>' % html.escape(b['text'])) if b else None


ROUTES[BANNER_PAGE.split('?')[0]] = banner_page


@route('parentingNews/getCategorys')
def categorys(p, f):
    return ok('查询成功', categroyList=[{'id': c['id'], 'name': c['name']} for c in SEED['categorys']])


def news_json(n, uid):
    return {'id': n['id'], 'title': n['title'], 'outline': n['outline'], 'mark': n['mark'],
            'imgList': [NEWS_IMAGE % n['id']], 'hasRead': 1 if (uid, n['id']) in S.reads else 0}


def for_months(n, m):
    return n['months'][0] <= m <= n['months'][1]


def newest(ns):
    return sorted(ns, key=lambda n: n['time'], reverse=True)


@route('parentingNews/getNews')
def get_news(p, f):
    try:
        m = int(p.get('months'))
    except (TypeError, ValueError):
        m = None
    ns = [n for n in SEED['news'] if str(n['categoryId']) == p.get('categoryId') and (m is None or for_months(n, m))]
    return ok('查询成功', newsList=[news_json(n, p.get('userId')) for n in newest(ns)])


@route('parentingNews/getUserNews')
def user_news(p, f):
    u = user(p)
    if not u:
        return err('用户不存在')
    ages = [months_of(b['birthday']) for b in S.babies.values() if u['id'] in b['users']]
    ns = [n for n in SEED['news'] if not ages or any(for_months(n, m) for m in ages)]
    return ok('查询成功', newsList=[news_json(n, u['id']) for n in newest(ns)])


@route('parentingNews/readNews')
def read_news(p, f):
    u = user(p)
    n = next((n for n in SEED['news'] if n['id'] == p.get('newsId')), None)
    if not (u and n):
        return err('新闻不存在')
    S.reads.add((u['id'], n['id']))
    return ok('已读')


@route('parentingNews/newsDetail')
def news_detail(p, f):
    n = next((n for n in SEED['news'] if n['id'] == p.get('newsId')), None)
    if not n:
        return page('育儿新闻', '<p>新闻不存在</p>')
    return page(n['title'], '<p>%s</p><img src="%s" width="100%%"><p>%s</p>' % (  # relative to this page
        n['time'], NEWS_IMAGE.rsplit('/', 2)[1] + '/%s.png' % n['id'], html.escape(n['content'])))


# ---------------------------------------------------------------- feedback

@route('feedback/addFeedback')
def add_feedback(p, f):
    u = user(p)
    if not u:
        return err('用户不存在')
    name = p.get('userName', '')
    if not name or (u['userName'] and name != u['userName']) or p.get('password') != u['password']:
        return err('姓名或密码错误')
    u['userName'] = name
    if u['password'] == u['phone']:
        return err('请先修改默认密码', status='3')
    if not p.get('content'):
        return err('反馈内容不能为空')
    S.feedback.append({k: p.get(k, '') for k in ('userId', 'babyId', 'hospitalId', 'vaccineId', 'content')})
    return ok('反馈成功，谢谢您的意见')


# ---------------------------------------------------------------- HTTP

def picture(key):
    if key in S.images:
        return (200,) + S.images[key]
    m = re.match(r'/front/(banner|parentingNews)/image/(\w+)\.png$', key)
    items = m and SEED['banners' if m.group(1) == 'banner' else 'news']
    it = items and next((x for x in items if x['id'] == m.group(2)), None)
    if it:
        return 200, 'image/png', png(it['color'], 640 if m.group(1) == 'banner' else 160,
                                     240 if m.group(1) == 'banner' else 120)


def dispatch(key, p, files):
    f = ROUTES.get(key)
    ans = f(p, files) if f else picture(key)
    return ans or err('not found: ' + key, status='404')


def multipart(body, ctype):
    bnd = re.search(r'boundary="?([^";]+)"?', ctype).group(1).encode()
    p, files = {}, []
    for part in body.split(b'--' + bnd)[1:]:
        if part.startswith(b'--'):
            break
        head, _, data = part.partition(b'\r\n\r\n')
        data = data[:-2] if data.endswith(b'\r\n') else data
        hs = head.decode('utf-8', 'replace')
        name = re.search(r'\bname="([^"]*)"', hs)
        pct = re.search(r'Content-Type:\s*([^\s;]+)', hs, re.I)
        if 'filename=' in hs or (pct and not pct.group(1).startswith('text/')):
            files.append((name and name.group(1), pct.group(1) if pct else 'image/png', data))
        elif name:
            p[name.group(1)] = data.decode('utf-8', 'replace')
    return p, files


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, fmt, *args):
        if os.environ.get('STUB_LOG'):
            sys.stderr.write('stub: %s\n' % (fmt % args))

    def body(self):
        if 'chunked' in self.headers.get('Transfer-Encoding', '').lower():
            out = b''
            while True:
                n = int(self.rfile.readline().split(b';')[0].strip() or b'0', 16)
                if n == 0:
                    while self.rfile.readline().strip():
                        pass
                    return out
                out += self.rfile.read(n)
                self.rfile.readline()
        n = int(self.headers.get('Content-Length') or 0)
        return self.rfile.read(n) if n else b''

    def do_GET(self):
        url = urlsplit(self.path)
        i = url.path.find('/front/')
        key = url.path[i:] if i >= 0 else url.path
        body, ctype = self.body(), self.headers.get('Content-Type', '')
        p, files = dict(parse_qsl(url.query, keep_blank_values=True)), []
        if ctype.startswith('multipart/form-data'):
            mp, files = multipart(body, ctype)
            p.update(mp)
        elif body:
            p.update(parse_qsl(body.decode('utf-8', 'replace'), keep_blank_values=True))
        try:
            with LOCK:
                ans = dispatch(key, p, files)
        except Exception as e:
            traceback.print_exc()
            ans = err('服务器错误: %r' % e, status='500')
        if isinstance(ans, dict):
            code = 404 if ans['status'] == '404' else 500 if ans['status'] == '500' else 200
            ans = code, 'application/json;charset=UTF-8', json.dumps(ans, ensure_ascii=False).encode('utf-8')
        code, ctype, data = ans
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_POST = do_GET


def main():
    ap = argparse.ArgumentParser(description='Backend stand-in for the babygood app.')
    ap.add_argument('--port', type=int, default=int(os.environ.get('STUB_PORT', '8765')))
    ap.add_argument('--seed', default=os.path.join(os.path.dirname(os.path.abspath(__file__)), 'seed.json'))
    a = ap.parse_args()
    with open(a.seed, encoding='utf-8') as fp:
        SEED.update(json.load(fp))
    srv = ThreadingHTTPServer(('127.0.0.1', a.port), Handler)
    srv.daemon_threads = True
    print('stub listening on 127.0.0.1:%d' % srv.server_address[1], flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
